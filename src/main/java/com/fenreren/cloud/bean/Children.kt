package com.fenreren.cloud.bean

/**
 * //	id	数字	评论ID
//	avatar	字符串	评论者头像URL地址
//	content	字符串	评论内容
//	created_at	字符串	评论时间
//	is_like	布尔	是否已点赞
//	like_num	数字	已获点赞次数
//	realname	字符串	评论者真实姓名
//	star_level	数字	评论者星级 [1-5]
//	used_length	数字	使用时长（单位：月）
//	username	字符串	评论者昵称
//	children	数组	子评论
 */
//子评论
data class Children(
	val avatar: String,
	val children: List<ChildrenX>,
	val content: String,
	val created_at: String,
	val id: Int,
	val is_like: Boolean,
	val like_num: Int,
	val realname: String,
	val star_level: Int,
	val used_length: Int,
	val username: String
)
