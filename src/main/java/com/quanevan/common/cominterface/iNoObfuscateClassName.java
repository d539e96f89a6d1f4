package com.quanevan.common.cominterface;

/**
 * Marker: the class name of an implementer is read at run time (logs, reflection) and is kept.
 */
public interface iNoObfuscateClassName {
}
