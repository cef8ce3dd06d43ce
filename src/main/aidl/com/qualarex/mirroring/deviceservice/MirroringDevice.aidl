package com.qualarex.mirroring.deviceservice;
parcelable MirroringDevice;
