package com.quanevan.tyty.inst.ui.select.media.subview;

import java.io.Serializable;

/**
 * Where an opened folder came from (the group whose shares list it), handed on to the page that
 * shows the folder's content.
 */
public class ShareEntry implements Serializable {
}
