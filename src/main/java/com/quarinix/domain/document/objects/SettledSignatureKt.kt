package com.quarinix.domain.document.objects
