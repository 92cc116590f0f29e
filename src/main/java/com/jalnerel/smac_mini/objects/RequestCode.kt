package com.jalnerel.smac_mini.objects

/**
 * Codes tell which request a returned result belongs to, so each value must differ from every
 * other code one screen can receive. Bands: 0–19 choose, convert and add screens, 100–105 camera,
 * call, update and sign-in flows, 200–202 filters; new codes go in the matching band without
 * reusing a number.
 */
object RequestCode
{
    /**
     * Items: single
     */

    const val RC_ITEM_SINGLE = 0;

    /**
     * Items: many
     */

    const val RC_ITEM_MANY = 1;

    /**
     * Items: convert
     */

    const val RC_ITEM_CONVERT = 2;

    /**
     * ProductionDoc: convert
     */

    const val RC_PD_CONVERT = 3;

    /**
     * Items: import
     */

    const val RC_IMPORT_ITEM = 4;

    /**
     * Items: add by QR
     */

    const val RC_ADD_ITEM_QR = 5;

    /**
     * PagesList: add
     */

    const val RC_ADD_PG = 6;

    /**
     * Firm: single
     */

    const val RC_FIRM_SINGLE = 7;

    /**
     * BuyDoc: sales
     */

    const val RC_BM_SALES = 8;

    /**
     * BuyDoc: costs
     */

    const val RC_BM_COSTS = 9;

    /**
     * BuyDoc: variable costs
     */

    const val RC_BM_VAR_COSTS = 10;

    /**
     * Division: single
     */

    const val RC_DIVISION_SINGLE = 11;

    /**
     * Division: other single
     */

    const val RC_OTHER_DIVISION_SINGLE = 12;

    /**
     * Position: single
     */

    const val RC_POSITION_SINGLE = 13;

    /**
     * Worker: single
     */

    const val RC_WORKER_SINGLE = 14;

    /**
     * CompanyAccount: single
     */

    const val RC_COMPANY_ACCOUNT_SINGLE = 15;

    /**
     * CompanyAccount: other single
     */

    const val RC_OTHER_COMPANY_ACCOUNT_SINGLE = 16;

    /**
     * CorporateTax: single
     */

    const val RC_CORPORATE_TAX_SINGLE = 17;

    /**
     * SalaryTax: single
     */

    const val RC_SALARY_TAX_SINGLE = 18;

    /**
     * User: single
     */

    const val RC_USER_SINGLE = 19;

    /**
     * Camera
     */

    const val RC_CAMERA = 100;

    /**
     * Call
     */

    const val RC_CALL = 101;

    /**
     * Update
     */

    const val RC_UPDATE = 102;

    /**
     * Sign in
     */

    const val RC_SIGN_IN = 103;

    /**
     * Sign up
     */

    const val RC_SIGN_UP = 104;

    /**
     * Test
     */

    const val RC_TEST = 105;

    /**
     * Firm filter
     */

    const val RC_FILTER_FIRM = 200;

    /**
     * User filter
     */

    const val RC_FILTER_USER = 201;

    /**
     * Item filter
     */

    const val RC_FILTER_ITEM = 202;
}
