package app.consent

enum class ConsentStatus {
    IN_EAA_OR_UNKNOWN,
    NOT_IN_EAA
}
