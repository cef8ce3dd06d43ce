package com.qualarex.android.carplay;

/**
 * <p>
 * Interface to the screen resource.
 * </p>
 */

public final class ScreenResource extends CarPlayResourceManager.Resource {

    /*
     * Member Variable Declarations.
     */

    /** Screen properties. */
    protected static final class ScreenInfo {

        /** Display identifier. */
        byte[] mUuid;

        /** Height in pixels. */
        int mHeightPixel;

        /** Width in pixels. */
        int mWidthPixel;

        /** Physical height. */
        int mHeightPhysical;

        /** Physical width. */
        int mWidthPhysical;

        /** Maximum frames per second. */
        int mFramesPerSec;

        /** Input device. */
        int mInputDevice;

        /**
         * Defaults used when no properties are supplied: 960x540 pixels, zero physical size, 60
         * frames per second, input device 1 and no display identifier.
         */
        protected ScreenInfo() {
            mUuid = null;
            mHeightPixel = 540;
            mWidthPixel = 960;
            mHeightPhysical = 0;
            mWidthPhysical = 0;
            mFramesPerSec = 60;
            mInputDevice = 1;
        }

        /**
         * mUuid keeps its null default here; use the constructor that takes a uuid to set it.
         */
        protected ScreenInfo(int heightPixel, int widthPixel, int heightPhysical, int widthPhysical,
                             int framesPerSec, int inputDevice) {
            mHeightPixel = heightPixel;
            mWidthPixel = widthPixel;
            mHeightPhysical = heightPhysical;
            mWidthPhysical = widthPhysical;
            mFramesPerSec = framesPerSec;
            mInputDevice = inputDevice;
        }

        /**
         * The array reference is stored as passed, so later changes to the caller's array show
         * through here.
         */
        protected ScreenInfo(byte[] uuid, int heightPixel, int widthPixel, int heightPhysical,
                             int widthPhysical, int framesPerSec, int inputDevice) {
            this(heightPixel, widthPixel, heightPhysical, widthPhysical, framesPerSec, inputDevice);
            mUuid = uuid;
        }

    }

    /**
     * Holds configuration data to gain access to the screen resource.
     */
    public static final class Change extends CarPlayResourceManager.ResourceChange {

        /**
         * Constructs the resource change description with defaults.
         */
        public Change() {}

        /**
         * Constructs the resource change description with the given values.
         *
         * @param transferType the transfer type
         * @param transferPriority the transfer priority
         * @param takeConstraint the take constraint
         * @param borrowOrUnborrowConstraint the borrow or unborrow constraint
         */
        public Change(int transferType, int transferPriority, int takeConstraint,
                      int borrowOrUnborrowConstraint) {
            super(transferType, transferPriority, takeConstraint, borrowOrUnborrowConstraint);
        }

    }

    /** Name of class for logging */
    private static final String CLASS_NAME = "ScreenResource";

    /** Log object */
    private CarPlayLog mLog = new CarPlayLog(CLASS_NAME, CarPlayLog.LOG_LEVEL_DEBUG);

    /*
     * Method Declarations.
     */

    /**
     * Constructs an interface to a specific resource.
     *
     * @param nativeHandle the native handle to the resource
     */
    protected ScreenResource(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Acquire the screen resource.
     *
     * @param resourceChange the requested resource change
     * @return the native result code, or INVALID_ARGS if resourceChange is null
     * @throws Exception if the native handle is not set
     */
    public int acquire(CarPlayResourceManager.ResourceChange resourceChange) throws Exception {
        int result;
        // The handle is checked first, so a null resourceChange with a zero handle throws instead
        // of returning INVALID_ARGS.
        if (mNativeHandle != 0) {
            if (resourceChange == null) {
                result = CarPlay.INVALID_ARGS;
            } else {
                // The change fields go in order: transfer type, priority, take constraint, then
                // borrow-or-unborrow constraint.
                result = jniCarPlayAcquireResource(mNativeHandle, CarPlayResourceManager.SCREEN,
                        resourceChange.mTransferType, resourceChange.mTransferPriority,
                        resourceChange.mTakeConstraint, resourceChange.mBorrowOrUnborrowConstraint);
            }
        } else {
            throw new Exception();
        }
        return result;
    }

    /**
     * Releases the screen resource.
     *
     * @param transfer the transfer type
     * @return the native result code
     * @throws Exception if the native handle is not set
     */
    public int release(int transfer) throws Exception {
        if (mNativeHandle != 0) {
            return jniCarPlayReleaseResource(mNativeHandle, CarPlayResourceManager.SCREEN, transfer);
        } else {
            throw new Exception();
        }
    }

    /**
     * Returns whether the screen resource is available.
     *
     * @return the native availability result
     * @throws Exception if the native handle is not set
     */
    public int available() throws Exception {
        if (mNativeHandle != 0) {
            // Availability is always queried with no transfer.
            return jniCarPlayAvailableResource(mNativeHandle, CarPlayResourceManager.SCREEN,
                    CarPlayResourceManager.TRANSFER_NONE);
        } else {
            throw new Exception();
        }
    }

}
