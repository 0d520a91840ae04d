// Minified kotlinx-serialization JSON names in the first commit's compiled code (app.di4.ConfigBlock 23, 24).
package Wh

typealias d_2 = kotlinx.serialization.json.Json

typealias i_2 = kotlinx.serialization.json.JsonBuilder
