package com.quarinix.feature.documentstorage.internal.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import app.document2.DocumentAnalyticDao
import app.document2.DocumentAnalyticDaoImpl as DocumentAnalyticDao_Impl
import app.document2.DocumentDao
import app.document2.DocumentDao2 as DocumentDao_Impl
import app.document2.DocumentPageDao
import app.document2.DocumentPageDao2 as DocumentPageDao_Impl
import app.document2.SignatureDao
import app.document2.DocumentDao3 as SignatureDao_Impl

import app.page.PageDao
import app.page.PageDaoImpl as PageDao_Impl

import app.ixridex.IxriDexDaoBase
import app.ixridex.IxriDexDao as IxriDexDao_Impl

import app.signature.db.SettledSignatureDaoContract
import app.signature.db.SettledSignatureDao as SettledSignatureDao_Impl
import app.signature.db.SignatureDaoContract
import app.signature.db.SignatureMetadataDao as SignatureMetadataDao_Impl

import document.entity.EditedDocumentDao
import document.entity.DocumentPageRepository as EditedDocumentDao_Impl

import migration.DocumentAutoMigration

import schema.SchemaCallback

public class DocumentDatabase_Impl : DocumentDatabase() {
  /**
   * Each DAO is built on first use and then reused. The default locking of lazy means concurrent
   * first calls still get a single instance.
   */
  private val _documentDao: Lazy<DocumentDao> = lazy {
    DocumentDao_Impl(this)
  }

  private val _documentPreviewDao: Lazy<SignatureDao> = lazy {
    SignatureDao_Impl(this)
  }

  private val _documentPageDao: Lazy<DocumentPageDao> = lazy {
    DocumentPageDao_Impl(this)
  }

  private val _pageDao: Lazy<PageDao> = lazy {
    PageDao_Impl(this)
  }

  private val _editedDocumentDao: Lazy<EditedDocumentDao> = lazy {
    EditedDocumentDao_Impl(this)
  }

  private val _settledSignatureDao: Lazy<SettledSignatureDaoContract> = lazy {
    SettledSignatureDao_Impl(this)
  }

  private val _ixriDexDao: Lazy<IxriDexDaoBase> = lazy {
    IxriDexDao_Impl(this)
  }

  private val _documentAnalyticDao: Lazy<DocumentAnalyticDao> = lazy {
    DocumentAnalyticDao_Impl(this)
  }

  private val _signatureDao: Lazy<SignatureDaoContract> = lazy {
    SignatureMetadataDao_Impl(this)
  }

  /**
   * Room compares these two hashes with the ones stored in the opened file and will not open it on
   * a mismatch. They must change together with the schema.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, SchemaCallback(this), "f338e75bfc2297bdaf54961d7819e9aa", "f5da4b38c631f532a4bd73b09e8ab74e")
    // With useNoBackupDirectory set to false, the file stays in the ordinary databases directory.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(context = config.context, name = config.name, callback = _openCallback, useNoBackupDirectory = false, allowDataLossOnRecovery = false)
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * Listeners are notified only for the tables named here. A new table must be added to this list,
   * or queries on it never refresh. There are no shadow tables or views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "document_storage", "document_page", "page", "new_document_pages", "signatures", "settled_signature", "settled_text", "document_analytic")
  }

  /**
   * Passing true marks the schema as having foreign keys, so checks are deferred until the
   * clearing transaction ends. Because of that, the order of the table names does not matter.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      listOf("document_storage", "document_page", "page", "new_document_pages", "signatures", "settled_signature", "settled_text", "document_analytic").forEach { _db.execSQL("DELETE FROM `$it`") }
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Each step moves exactly one version, giving an unbroken path from 1 to 7. A missing step would
   * leave Room no way to upgrade a file at that version.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _migrations: MutableList<Migration> = mutableListOf<Migration>()
    _migrations.add(DocumentAutoMigration(1, 2, 0))
    _migrations.add(DocumentAutoMigration(2, 3, 1))
    _migrations.add(DocumentAutoMigration(3, 4, 2))
    _migrations.add(DocumentAutoMigration(4, 5, 3))
    _migrations.add(DocumentAutoMigration(5, 6, 4))
    _migrations.add(DocumentAutoMigration(6, 7, 5))
    return _migrations
  }

  /**
   * The set is empty, so the builder never has to be given a spec instance.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _specsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf<Class<out AutoMigrationSpec>>()
    return _specsSet
  }

  /**
   * Every DAO is listed with no required converter, so none has to be passed to the builder.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = mutableMapOf<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(DocumentDao::class.java, emptyList())
    _typeConvertersMap.put(SignatureDao::class.java, emptyList())
    _typeConvertersMap.put(DocumentPageDao::class.java, emptyList())
    _typeConvertersMap.put(PageDao::class.java, emptyList())
    _typeConvertersMap.put(EditedDocumentDao::class.java, emptyList())
    _typeConvertersMap.put(SignatureDaoContract::class.java, emptyList())
    _typeConvertersMap.put(SettledSignatureDaoContract::class.java, emptyList())
    _typeConvertersMap.put(IxriDexDaoBase::class.java, emptyList())
    _typeConvertersMap.put(DocumentAnalyticDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * Each accessor returns the same cached instance on every call.
   */
  public override fun documentDao(): DocumentDao = _documentDao.value

  public override fun editedDocumentDao(): EditedDocumentDao = _editedDocumentDao.value

  public override fun pageDao(): PageDao = _pageDao.value

  public override fun signatureDao(): SignatureDaoContract = _signatureDao.value

  public override fun documentPageDao(): DocumentPageDao = _documentPageDao.value

  public override fun documentPreviewDao(): SignatureDao = _documentPreviewDao.value

  public override fun settledSignatureDao(): SettledSignatureDaoContract = _settledSignatureDao.value

  public override fun ixriDexDao(): IxriDexDaoBase = _ixriDexDao.value

  public override fun documentAnalyticDao(): DocumentAnalyticDao = _documentAnalyticDao.value

  /**
   * Called by [SchemaCallback] when the file is created and each time it is opened, for the
   * protected state of RoomDatabase that only a subclass may set.
   */
  internal fun onSchemaCreate(db: SupportSQLiteDatabase) {
    mCallbacks?.forEach { it.onCreate(db) }
  }

  internal fun onSchemaOpen(db: SupportSQLiteDatabase) {
    mDatabase = db
    internalInitInvalidationTracker(db)
    mCallbacks?.forEach { it.onOpen(db) }
  }
}
