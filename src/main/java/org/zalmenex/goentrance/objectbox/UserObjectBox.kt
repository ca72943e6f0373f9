/*
 * ObjectBox entity holding one user profile; an id of 0 marks an object ObjectBox has not stored
 * yet, and username is declared unique among stored users.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

@Entity
data class UserObjectBox(
    @Id
    var id: Long = 0,
    @Unique
    var username: String?=null,
    var name: String?=null,
    var gender: String?=null,
    var email: String?=null,
    var address: String?=null,
    var image: String?=null
)
