package app.actions

/**
 * Why e-mail sign-in failed; the screen shows its own text for an invalid e-mail and one text for
 * every other kind.
 */
enum class TokenKind {
    InvalidEmail,
    AccountNotFound,
}
