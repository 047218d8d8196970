package app.billing2

import f.c.a.a.s_2
import t.a.b2.c
import t.a.b2.d

class PriceFlow(private val upstream: c<s_2?>) : c<String> {
    override suspend fun a(collector: d<String>) {
        upstream.a(object : d<s_2?> {
            override suspend fun a(details: s_2?) {
                val value = details?.b?.optString("price")
                if (value != null) {
                    collector.a(value)
                }
            }
        })
    }
}
