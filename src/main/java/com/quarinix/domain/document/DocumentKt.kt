package com.quarinix.domain.document
