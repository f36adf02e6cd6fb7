/*
 * Pairs an optional JSON payload with an optional error message, rendered as JSON text.
 */
package com.jaldavio.lovegarden2

import com.google.gson.Gson
import com.google.gson.JsonObject

data class CallbackResult(val info: JsonObject?, val error: String?){
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
