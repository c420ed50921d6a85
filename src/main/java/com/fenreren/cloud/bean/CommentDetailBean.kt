package com.fenreren.cloud.bean

/**
 * //	avatar	字符串	评论人头像
//	content	字符串	评论内容
//	created_at	字符串	评论时间
//	id	数字	评论ID
//	is_like	布尔	是否已点赞
//	like_num	数字	已获点赞次数
//	realname	字符串	评论人真实姓名
//	star_level	数字	评论人星级[1-5]
//	used_length	数字	评论人使用时长（所点评的产品）单位：月
//	username	字符串	评论人昵称
//	children	数组	子评论列表
 */
//点击评论返回数据结构
data class CommentDetailBean(
	val info: CommentsListBean
)
