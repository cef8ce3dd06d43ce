package com.qualarex.android.carplay;

/**
 * This class represents the audio resource of a CarPlay session.
 * 
 */

public final class AudioResource extends CarPlayResourceManager.Resource {
	
	private static final String CLASS_NAME = "AudioResource";
	private CarPlayLog mLog=new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);
	
	public static final class Change extends CarPlayResourceManager.ResourceChange {
		
		public Change() {
			super();
		}	
		
		public Change(int transferType, int transferPriority, int takeConstraint, int borrowOrUnborrowConstraint) {
			super(transferType, transferPriority, takeConstraint, borrowOrUnborrowConstraint);
		}
	};
	
	/*
	* Sets the attributes on the specified Containers or resource.
	* @param inChange - Resource and their current attributes
	* @return result to indicate success or failure.
	* @throws Exception
	*/	
	
	@Override
	public int acquire (CarPlayResourceManager.ResourceChange inChange) throws Exception {
		// A zero native handle throws, while a null change returns INVALID_ARGS instead, so
		// callers must handle both the exception and the error code.
		if (mNativeHandle == 0)
		{
			throw new Exception();
		}
		
		if (inChange == null) {
			return CarPlay.INVALID_ARGS;
		}
		
		return jniCarPlayAcquireResource(mNativeHandle,CarPlayResourceManager.AUDIO,
				                        inChange.mTransferType,
		                                inChange.mTransferPriority,
		                                inChange.mTakeConstraint,
		                                inChange.mBorrowOrUnborrowConstraint);
	}

	/*
	* Release the attributes of the Containers or resources
	* @param outChange - transfer type of the release
	* @return ResultCode to indicate success or failure.
	* @throws Exception 
	*/
	
	@Override
	public int release (int outChange) throws Exception {
		
		if (mNativeHandle == 0)
		{
			throw new Exception();
		}
		
		// Uses the same selector as acquire, and outChange is forwarded as the transfer type of
		// the release.
		return jniCarPlayReleaseResource(mNativeHandle,CarPlayResourceManager.AUDIO,outChange);
	}
	@Override
	public int available() throws Exception {
		
		if (mNativeHandle == 0)
		{
			throw new Exception();
		}
		// Passes no transfer, so this is equivalent to available(TRANSFER_NONE).
		return jniCarPlayAvailableResource(mNativeHandle,CarPlayResourceManager.AUDIO,CarPlayResourceManager.TRANSFER_NONE);
	}
	
	
	public int available(int outChange) throws Exception {
		
		if (mNativeHandle == 0)
		{
			throw new Exception();
		}
		return jniCarPlayAvailableResource(mNativeHandle,CarPlayResourceManager.AUDIO,outChange);
	}
	
	
	/**
	 * The handle must be nonzero, or every other method of this class throws.
	 */
	protected AudioResource(long nativeHandle) {
		super(nativeHandle);
	}
}
