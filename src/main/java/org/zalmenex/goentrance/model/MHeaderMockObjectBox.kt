/*
 * Wraps one row of a list that mixes header rows, which carry only text, with item rows, which
 * carry a MockObjectBox, and the header value tells which kind it is.
 */
package org.zalmenex.goentrance.model

import org.zalmenex.goentrance.objectbox.MockObjectBox

class MHeaderMockObjectBox {
    var header = false
    var headerText = ""
    var mockObjectBox: MockObjectBox? = null


    constructor(header: Boolean, headerText: String) {
        this.header = header
        this.headerText = headerText
    }

    constructor(header: Boolean, mockObjectBox: MockObjectBox?) {
        this.header = header
        this.mockObjectBox = mockObjectBox
    }
}
