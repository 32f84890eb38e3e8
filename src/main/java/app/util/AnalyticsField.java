/*
 * Twenty-two snake_case constants naming payment, subscription, test-group and usage fields, split
 * by blank lines into four groups.
 */
package app.util;

public enum AnalyticsField {

	three_parties_id,     // 第三方ID
	
	subscription_items_name,
	order_original_amount,   // 订单原始金额
	order_actual_amount,      // 订单实际支付金额
	is_client_success,       // 客户端是否成功
	is_server_success,        // 服务端是否成功
	
	subscription_items_code,
	is_free ,      // 是否免费
	is_renewal,	   // 是否续订
	is_test,	   // 是否是测试数据
	abtest_project_code ,
	abtest_group_name,
	traffic_source,  // 来源
	is_first_pay,   // 是否初次付款
	onb_project_code,
	onb_project_name,

	is_first_order,
	created_doc_number,
	used_share_numer,
	order_payment_time,
	user_country_level,
	page_type
}
