/*
 * Declaration order gives the ordinals, so enum comparison ranks Invalid below Valid below
 * Confirmed.
 */
package io.gallero.genericdocument.entity

enum class ValidationStatus { Invalid, Valid, Confirmed }
