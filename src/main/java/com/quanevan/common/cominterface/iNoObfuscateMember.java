package com.quanevan.common.cominterface;

/**
 * Marker: the member names of an implementer are read at run time (JSON) and are kept.
 */
public interface iNoObfuscateMember {
}
