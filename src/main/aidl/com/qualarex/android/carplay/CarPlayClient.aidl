package com.qualarex.android.carplay;
parcelable CarPlayClient;
