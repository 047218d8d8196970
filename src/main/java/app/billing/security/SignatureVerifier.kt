package app.billing.security

import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Verifies that the data was signed with the given signature.
 * @param base64PublicKey the base64-encoded public key.
 * @param signedData the data that was signed.
 * @param signature the base64-encoded signature.
 * @throws IOException if the key specification is invalid.
 */
fun verify(
    base64PublicKey: String?,
    signedData: String?,
    signature: String?
): Boolean {
    // Null or empty data or signature returns false before the key is parsed, so a bad key goes
    // unreported then.
    if (signedData.isNullOrEmpty() || signature.isNullOrEmpty()) return false

    val key: PublicKey
    try {
        val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
        val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
        key = keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException(e)
    } catch (e: InvalidKeySpecException) {
        // A malformed key surfaces as an IOException, unlike a bad signature, which returns false.
        throw IOException("Invalid key specification: $e")
    }

    val signatureBytes: ByteArray
    try {
        signatureBytes = Base64.decode(signature, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        // An undecodable signature counts as a failed check, not an error.
        return false
    }

    try {
        val sig = Signature.getInstance(SIGNATURE_ALGORITHM)
        sig.initVerify(key)
        // Kotlin encodes as UTF-8, so the signer must have signed the UTF-8 bytes.
        sig.update(signedData.toByteArray())
        if (sig.verify(signatureBytes)) {
            return true
        }
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException(e)
    } catch (e: InvalidKeyException) {
    } catch (e: SignatureException) {
    }

    // Key or signature exceptions also end here as false.
    return false
}

const val KEY_FACTORY_ALGORITHM = "RSA"
const val SIGNATURE_ALGORITHM = "SHA1withRSA"
