package com.qualarex.android.carplay;

/**
 * Responses to asynchronous requests sent to the Carplay
 * service are received through a callback interface.
 */
public interface CommandCompletionCallback
{
    /**
     * This callback is invoked when a command completes.
     *
     * @param cmd The command type.
     * @param statusCode The status code.
     */
    public void onComplete( Object cmd,
                            int statusCode );
}
