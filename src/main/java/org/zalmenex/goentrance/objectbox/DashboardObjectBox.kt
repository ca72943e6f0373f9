/*
 * ObjectBox entity storing a dashboard data string; id is store-assigned and dashId unique.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

@Entity
data class DashboardObjectBox(
    @Id
    var id: Long = 0,
    @Unique
    var dashId: Int? = null,
    var data: String? = null
){}
