package com.quanevan.common.downloader;

/**
 * The result callback of a transfer: common.cominterface.ResultCallback under the name that
 * download and upload callers give it.
 */
public interface ResultCallback<T> extends com.quanevan.common.cominterface.ResultCallback<T> {
}
