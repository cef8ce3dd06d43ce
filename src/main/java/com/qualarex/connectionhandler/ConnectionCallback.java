package com.qualarex.connectionhandler;

/**
 * Interface implemented by clients to get callback notification
 * when connection is made or failed with a device.
 *
 */

public interface ConnectionCallback {

   /**
    * Method called when connection is made or failed to a device
    * @param device  Device for which connection is made or failed
    * @param status or result of connection
    */
   void onConnectionCompleted(Device device, int status);

}
