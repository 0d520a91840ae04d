/*
 * Declares the empty class from which the generated Koin module extension is read.
 */
package com.quarinix.feature.textrecognizer.api

public class TextRecognizerScreenModule {
}
