/*
 * Handles a click on the premium sheet by doing nothing but dismissing that sheet.
 */
package com.evrelix.volumepanem.app.ui.stylecreator

import app.style.creator.sheets.StylePremiumSheet

class StyleCreatorPremiumClickListener : StylePremiumSheet.PremiumClickListener {
    override fun onClick(sheet: StylePremiumSheet) {
        sheet.dismiss()
    }
}
