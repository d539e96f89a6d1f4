package com.quanevan.service.common;

/**
 * A mark the app keeps on a downloaded item for itself; the server neither sends nor reads it.
 */
public class LocalFlag {
}
