package com.garbedor.zgtxmall.module.login;

/**
 * 修理厂企业信息, the name the older registration screens (RegistActivity, VerifyActivity) and the
 * pickers' LOGIN_ACTION use for the company registration screen: the same screen as
 * CompanyRegisterActivity.
 */
public class BusinessCompanyActivity extends CompanyRegisterActivity {
}
