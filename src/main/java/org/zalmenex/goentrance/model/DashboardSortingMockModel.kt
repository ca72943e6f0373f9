package org.zalmenex.goentrance.model

/**
 * type records which constructor ran: "mock" or "chapter".
 */
class DashboardSortingMockModel
    : Comparable<DashboardSortingMockModel> {
    var type: String? = null
    var date: String? = null
    var activitiesByMock: ActivitiesByMock? = null
    var activitiesByChapter: ActivitiesByChapter? = null

    constructor(date: String?, activitiesByMock: ActivitiesByMock?) {
        this.activitiesByMock = activitiesByMock
        this.date = date
        type = "mock"
    }

    constructor(activitiesByChapter: ActivitiesByChapter?, date: String?) {
        this.activitiesByChapter = activitiesByChapter
        this.date = date
        type = "chapter"
    }

    // Compares other's date to this one, so sorting puts later date strings first. A null date
    // counts as empty, so it ranks after every dated item.
    override operator fun compareTo(other: DashboardSortingMockModel): Int {
        return (other.date ?: "").compareTo(date ?: "")
    }

}
