/*
 * One search result list row; both payload fields are nullable.
 */
package com.fenreren.cloud.bean

import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity

data class SearchResultModuleBean (
    val resultType: Int,
    val searchResultBeans: List<SearchResultBeanNew>?,
    val maybeLikeProductBean: MaybeLikeProductBean?
):MultiItemEntity{
    /**
     * View type comes straight from resultType.
     */
    override fun getItemType()= this.resultType
}
