/*
 * Mutable holder of string fields with no validation; identityId, identityName, amount, invoiceId
 * and paymentId accept null, and the other fields do not.
 */
package com.elrotia.user.ebirr.barcode

class Text (
    var appType: String,
    var identityId: String?,
    var identityName: String?,
    var identityTypeId: String,
    var amount: String?,
    var invoiceId: String?,
    var paymentId: String?,
    var currencyId: String,
    var currencyCode: String
)
