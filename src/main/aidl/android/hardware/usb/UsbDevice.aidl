package android.hardware.usb;
parcelable UsbDevice;
