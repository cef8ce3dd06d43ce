package com.qualarex.rui;
parcelable RemoteDevice;
