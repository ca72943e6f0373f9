/*
 * Persists one purchase per token as an ObjectBox entity.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

/**
 * Id 0 gets a new id on put; a repeated token fails the unique index.
 */
@Entity
data class PurchaseObjectBox(
    @Id
    var id: Long = 0,
    var startDate: String? = null,
    var endDate: String? = null,
    var packageId: Int = 0,
    @Unique
    var token: String? = null,
    var validDays: Double = 0.0,
    var packageName: String? = null
)
