package com.quarinix.feature.documentstorage.internal.db

import androidx.room.RoomDatabase

import app.document2.DocumentAnalyticDao
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.document2.SignatureDao

import app.signature.db.SettledSignatureDaoContract

import app.page.PageDao

import app.ixridex.IxriDexDaoBase

import app.signature.db.SignatureDaoContract

import document.entity.EditedDocumentDao

/**
 * This is the Room database for document storage. Each accessor hands out a DAO bound to this
 * database. DocumentDatabase_Impl creates each one on first use and returns that same instance
 * afterwards.
 */
abstract class DocumentDatabase : RoomDatabase() {

    abstract fun documentDao(): DocumentDao

    abstract fun editedDocumentDao(): EditedDocumentDao

    abstract fun pageDao(): PageDao

    abstract fun signatureDao(): SignatureDaoContract

    abstract fun documentPageDao(): DocumentPageDao

    abstract fun documentPreviewDao(): SignatureDao

    abstract fun settledSignatureDao(): SettledSignatureDaoContract

    abstract fun ixriDexDao(): IxriDexDaoBase

    abstract fun documentAnalyticDao(): DocumentAnalyticDao
}
