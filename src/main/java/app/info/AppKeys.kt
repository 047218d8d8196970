package app.info

object AppKeys {
    // The app's Play licence key (base64 RSA) is not in the sources; purchases signed for another key are refused.
    const val publicKey = ""
}
