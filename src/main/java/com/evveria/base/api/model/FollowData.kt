package com.evveria.base.api.model

/** The follow record is one class, stored by Room: unnamed.FollowData. */
typealias FollowData = unnamed.FollowData
