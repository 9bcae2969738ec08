/*
 * Mutable holder that pairs the isCyphered string with a Text record of payload fields.
 */
package com.elrotia.user.ebirr.barcode

class MerchantQRCodeContent (
    var isCyphered: String,
    var text: Text
)
