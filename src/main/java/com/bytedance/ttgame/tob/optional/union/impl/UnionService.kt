/*
 * Concrete union service that calls Glide.with(context) before the shared prepare steps and
 * reports fixed version values, with the minimum host version code equal to its own version code.
 */
package com.bytedance.ttgame.tob.optional.union.impl

import android.content.Context
import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.optional.union.api.IUnionService

public class UnionService public constructor() : AbsUnionService(), IUnionService {
    public override fun onPrepare(context: Context): Unit {
        Glide.with(context)
        super.onPrepare(context)
    }

    public override fun getMinHostVersionCode(): Int = 21002

    public override fun getVersionCode(): Int = 21002

    public override fun getVersionName(): String = "2.1.0.2"
}
