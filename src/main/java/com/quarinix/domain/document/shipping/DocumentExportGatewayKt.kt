/*
 * Holds the 300 DPI default that preparePdfDocument uses when exportDpi is omitted.
 */
@file:JvmName("DocumentExportGatewayKt")

package com.quarinix.domain.document.shipping

const val printExportDpi: Int = 300
