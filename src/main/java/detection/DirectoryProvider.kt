package detection

import app.di.storage.FileIOModule
import app.di5.Provider
import app.storage.DocumentFiles
import page.storage.PageFileLayout
import page.storage.PageStorageSettings

/**
 * The SDK component's document directory binding: kind 2 lays the documents' page files out
 * (PageFileLayout) by the page storage settings under the document files' directory. Other kinds
 * fail as Dagger's own switch does.
 */
class DirectoryProvider(
    private val module: FileIOModule,
    private val settingsProvider: Provider,
    private val documentFilesProvider: Provider,
    private val kind: Int,
) : Provider {
    override fun get(): Any = when (kind) {
        2 -> PageFileLayout(settingsProvider.get() as PageStorageSettings, documentFilesProvider.get() as DocumentFiles)
        else -> throw AssertionError(kind)
    }
}
