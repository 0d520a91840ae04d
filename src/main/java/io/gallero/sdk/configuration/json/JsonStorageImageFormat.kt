/*
 * Offers two formats for storing images: JPG or PNG.
 */
package io.gallero.sdk.configuration.json

enum class JsonStorageImageFormat {
    JPG,
    PNG
}
