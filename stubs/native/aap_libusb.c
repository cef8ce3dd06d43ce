/*
 * Stand-in for libaap_libusb, the native USB transport of the Android Auto stack (a host, not
 * this project's code). It declares no natives; the stand-in libaapsdk makes the up-calls into
 * com.java.usb.Aapusb that this library would make.
 */
