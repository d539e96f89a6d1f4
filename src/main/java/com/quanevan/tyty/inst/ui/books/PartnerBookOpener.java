package com.quanevan.tyty.inst.ui.books;

import com.quanevan.tyty.inst.ui.ngbook.PaidBookHelper;

/**
 * Opens the books of a partner series (Hmketang_Book) like any other paid series.
 */
public class PartnerBookOpener extends PaidBookHelper {
}
