package com.tuya.smart.sdk.enums;

/** Stand-in for the Tuya SDK pairing modes, written from this project's calls, not the vendor's code. */
public enum ActivatorModelEnum {
    TY_EZ
}
