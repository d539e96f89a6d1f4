/*
 * Stand-in for Cling's AndroidUpnpService (org.fourthline.cling.android): the handle of a UPnP/DLNA
 * service; the app only keeps a field of this type, and no such service runs here.
 */
package org.fourthline.cling.android;

public interface AndroidUpnpService {
}
