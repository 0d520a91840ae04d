package com.quarinix.domain.document.objects

import editor.model.IxriDex

/**
 * Gateway fixed to IxriDex. It adds no methods of its own.
 */
interface IxriDexGateway : SettledPageObjectGateway<IxriDex>
