/*
 * Turns the entries of the app's main menu into screen launches and decides which entries each
 * user type sees. MenuObjects lists every entry with a display name taken from string resources,
 * and its declaration order is the order getList returns. getList starts from all entries and
 * drops some according to utype. enter then maps a chosen entry to an Intent for one Activity. For
 * the sales-report entries it first checks the local database for users and may run a background
 * sync before opening a screen; the bank report entry checks for stored accounts first.
 */
package com.jalnerel.smac_mini.objects

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountActivity
import com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes.CorporateTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.DivisionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_position.PositionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes.SalaryTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_users.UsersActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.BuysActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.SalesActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDWriteOffActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDWriteOffDocumentActivity
import com.jalnerel.smac_mini.ui.docs.doc_pd.activity.PDActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.activity.PrimaryDataActivity
import com.jalnerel.smac_mini.ui.reports.report_bank.activity.BankReportActivity
import com.jalnerel.smac_mini.ui.reports.report_cash.activity.CashReportActivity
import com.jalnerel.smac_mini.ui.reports.report_division_sales.activity.DivisionSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_goods.activity.GoodsActivity
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity.ManagerSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity.TotalSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_production.activity.ProductionActivity
import com.jalnerel.smac_mini.ui.reports.report_revenue.activity.RevenueActivity
import com.jalnerel.smac_mini.ui.reports.report_salary.activity.SalaryReportActivity
import com.jalnerel.smac_mini.ui.reports.report_taxes.activity.TaxesReportActivity
import java.util.Objects

/**
 * Keeps no fields, so every call to enter or getList stands alone and one instance can serve any
 * number of calls.
 */
class MenuSearch {
    /**
     * Entries are grouped by kind: documents and summaries first, then reports, then directories,
     * then transfer, write-off and production documents. values() returns them in this order, so
     * moving an entry here moves it in the list getList builds.
     */
    enum class MenuObjects(var objectName: String) {
        /**
         * Each objectName is read once, when the enum class is first used, through
         * CustomApplication.getResources(), so the application's resources must already be
         * reachable by then. Later changes to resources do not update a name already read.
         * requireNonNull throws NullPointerException if the lookup yields null, and that exception
         * would abort the enum's initialization.
         */
        Sales(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_sales))),
        Costs(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_costs))),
        Buy(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.buy))),
        Sale(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.sale))),
        Stock(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.stocks))),
        Success(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_incExp))),

        /**
         * ManagerSales and MySales have separate names, but enter opens the same screens for both;
         * getList decides which of the two a user sees.
         */
        ManagerSales(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_report))),
        MySales(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_report2))),
        DivisionReport(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_division_sales))),
        CashReport(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_cash_report))),
        BankReport(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_bank_report))),
        ProductionReport(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_productions))),
        SalaryReport(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_salary_report))),
        TaxesReport(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_taxes_report))),

        Items(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_items))),
        ProductionGroups(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_productionGroup))),
        Firms(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_firms))),
        Divisions(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_divisions))),
        BankAccounts(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_bank_accounts))),
        Positions(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_positions))),
        Workers(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_personnel))),
        CorporateTax(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_corporate_tax))),
        SalaryTax(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_salary_tax))),
        Managers(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_users))),

        Transfer(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_id_transfer))),
        AddTransfer(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.add_transfer))),
        WriteOff(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_id_document))),
        AddWriteOff(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.add_write_off))),
        Production(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_pd_document))),
        PrimaryData(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.menu_primary_data))),
    }

    /**
     * Launches the screen for one menu entry from the given activity. Most branches only build an
     * Intent, sometimes with extras, and call startActivity. The branches for ManagerSales,
     * MySales and BankReport first read the local database through a DBHelper that they close
     * themselves. context is used both as the Intent's source and to reach CustomApplication for
     * the company's sk_id, sk_user and utype.
     */
    fun enter(menu: MenuObjects, context: AppCompatActivity) {
        when (menu) {
            MenuObjects.Sales -> context.startActivity(Intent(context, SalesActivity::class.java))
            MenuObjects.Costs -> context.startActivity(Intent(context, BuysActivity::class.java))
            // Buy and Sale open their document screens with "position" set to "new" and
            // "from_items" set to false; AddTransfer and AddWriteOff pass the same "position"
            // value.
            MenuObjects.Buy -> context.startActivity(
                Intent(context, GSBuyDocActivity::class.java)
                    .putExtra("position", "new")
                    .putExtra("from_items", false)
            )

            MenuObjects.Sale -> context.startActivity(
                Intent(context, GSSaleDocActivity::class.java)
                    .putExtra("position", "new")
                    .putExtra("from_items", false)
            )

            MenuObjects.Stock -> context.startActivity(Intent(context, GoodsActivity::class.java))
            MenuObjects.Success -> context.startActivity(
                Intent(
                    context,
                    RevenueActivity::class.java
                )
            )
            // Opening this report needs at least one user stored for the company's sk_id. If the
            // list is not empty, the helper is closed and a screen opens straight away. If it is
            // empty, the sync below runs, the list is read again, and either the no-users message
            // is shown or a screen opens. The helper is opened here and stays open until one of
            // these paths closes it.
            MenuObjects.ManagerSales -> {
                val helper = DBHelper(context)
                // Users are synced from the server first when none are stored locally
                if (User.toList(helper.db, (context.application as CustomApplication).company.sk_id).isEmpty()) {
                    // An anonymous AsyncInterface holds the work done off the main thread
                    // (onBackgroundContext) and the two callbacks that report its outcome. It
                    // captures helper, so every callback below can use the same database
                    // connection and must close it.
                    object : AsyncInterface {
                        override suspend fun onBackgroundContext(): ContextResult {
                            // Sync.syncDivisions gets the open database plus the company's sk_id
                            // and sk_user. Its ContextResult is handed back to AsyncInterface,
                            // which takes care of the callbacks.
                            return Sync.syncDivisions(
                                helper.db,
                                (context.application as CustomApplication).company.sk_id,
                                (context.application as CustomApplication).company.sk_user
                            )
                        }

                        /**
                         * This context parameter hides the outer one, so the application and the
                         * new screen here come from the activity that AsyncInterface passes in.
                         * Checking the user list again shows whether the sync stored any users. An
                         * empty list means the report has no data to show, so only a message
                         * appears.
                         */
                        override fun onSuccess(context: AppCompatActivity) {
                            if (User.toList(
                                    helper.db,
                                    (context.application as CustomApplication).company.sk_id
                                ).isEmpty()
                            ) {
                                Toast.makeText(
                                    context,
                                    CustomApplication.getResources()
                                        .getString(R.string.error_no_users),
                                    Toast.LENGTH_LONG
                                ).show()
                                // The helper stays open across the background sync and is closed
                                // on each onSuccess path, or in onError, once its work is done.
                                helper.close()
                            } else {
                                helper.close()
                                // A company utype of 6 opens TotalSalesActivity in place of
                                // ManagerSalesActivity. The same choice is made in the branch that
                                // needs no sync and in the MySales branch.
                                if ((context.application as CustomApplication).company.utype == 6) {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            TotalSalesActivity::class.java
                                        )
                                    )
                                } else {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            ManagerSalesActivity::class.java
                                        )
                                    )
                                }
                            }
                        }

                        /**
                         * The message shown is whatever ContextResult.toString() returns for the
                         * failed sync. No screen opens on this path.
                         */
                        override fun onError(context: AppCompatActivity, result: ContextResult) {
                            Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                            helper.close()
                        }
                    }.executeContext(context)
                } else {
                    // Users are already stored, so no sync is needed. The helper is closed before
                    // startActivity, because nothing below uses it.
                    helper.close()
                    if ((context.application as CustomApplication).company.utype == 6) {
                        context.startActivity(
                            Intent(
                                context,
                                TotalSalesActivity::class.java
                            )
                        )
                    } else {
                        context.startActivity(
                            Intent(
                                context,
                                ManagerSalesActivity::class.java
                            )
                        )
                    }
                }
            }

            // Runs exactly the same steps as ManagerSales: check the stored users, sync if there
            // are none, check again, then choose between TotalSalesActivity and
            // ManagerSalesActivity by utype. A change to one branch has to be copied into the
            // other to keep them the same.
            MenuObjects.MySales -> {
                val helper = DBHelper(context)
                if (User.toList(helper.db, (context.application as CustomApplication).company.sk_id).isEmpty()) {
                    object : AsyncInterface {
                        override suspend fun onBackgroundContext(): ContextResult {
                            return Sync.syncDivisions(
                                helper.db,
                                (context.application as CustomApplication).company.sk_id,
                                (context.application as CustomApplication).company.sk_user
                            )
                        }

                        override fun onSuccess(context: AppCompatActivity) {
                            if (User.toList(
                                    helper.db,
                                    (context.application as CustomApplication).company.sk_id
                                ).isEmpty()
                            ) {
                                Toast.makeText(
                                    context,
                                    CustomApplication.getResources()
                                        .getString(R.string.error_no_users),
                                    Toast.LENGTH_LONG
                                ).show()
                                helper.close()
                            } else {
                                helper.close()
                                if ((context.application as CustomApplication).company.utype == 6) {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            TotalSalesActivity::class.java
                                        )
                                    )
                                } else {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            ManagerSalesActivity::class.java
                                        )
                                    )
                                }
                            }
                        }

                        override fun onError(context: AppCompatActivity, result: ContextResult) {
                            Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                            helper.close()
                        }
                    }.executeContext(context)
                } else {
                    helper.close()
                    if ((context.application as CustomApplication).company.utype == 6) {
                        context.startActivity(
                            Intent(
                                context,
                                TotalSalesActivity::class.java
                            )
                        )
                    } else {
                        context.startActivity(
                            Intent(
                                context,
                                ManagerSalesActivity::class.java
                            )
                        )
                    }
                }
            }

            MenuObjects.DivisionReport -> context.startActivity(
                Intent(
                    context,
                    DivisionSalesActivity::class.java
                )
            )
            MenuObjects.CashReport -> context.startActivity(
                Intent(
                    context,
                    CashReportActivity::class.java
                )
            )
            // Opens the bank report only when at least one CompanyAccount is stored for the
            // company's sk_id; if there are none, the no_accounts message is shown and nothing
            // opens. Both paths close the helper, the second one before startActivity.
            MenuObjects.BankReport -> {
                val helper = DBHelper(context)
                if (CompanyAccount.toList(helper.db, (context.application as CustomApplication).company.sk_id).isEmpty()) {
                    Toast.makeText(
                        context,
                        CustomApplication.getResources().getString(R.string.no_accounts),
                        Toast.LENGTH_LONG
                    ).show()
                    helper.close()
                } else {
                    helper.close()
                    context.startActivity(Intent(context, BankReportActivity::class.java))
                }
            }

            MenuObjects.ProductionReport -> context.startActivity(
                Intent(
                    context,
                    ProductionActivity::class.java
                )
            )
            MenuObjects.SalaryReport -> context.startActivity(
                Intent(
                    context,
                    SalaryReportActivity::class.java
                )
            )
            MenuObjects.TaxesReport -> context.startActivity(
                Intent(
                    context,
                    TaxesReportActivity::class.java
                )
            )

            // Opens the items directory with type_item set to "all" and with change_item and
            // choose_item both false.
            MenuObjects.Items -> context.startActivity(
                Intent(context, ItemsActivity::class.java)
                    .putExtra("type_item", "all")
                    .putExtra("change_item", false)
                    .putExtra("choose_item", false)
            )

            // Firms follows the same pattern as Items: type_firm is "all" and choose_firm is
            // false.
            MenuObjects.Firms -> context.startActivity(
                Intent(context, FirmsActivity::class.java)
                    .putExtra("type_firm", "all")
                    .putExtra("choose_firm", false)
            )

            MenuObjects.Divisions -> context.startActivity(
                Intent(
                    context,
                    DivisionsActivity::class.java
                )
            )
            MenuObjects.BankAccounts -> context.startActivity(
                Intent(
                    context,
                    CompanyAccountActivity::class.java
                )
            )

            MenuObjects.Positions -> context.startActivity(
                Intent(
                    context,
                    PositionsActivity::class.java
                )
            )
            MenuObjects.Workers -> context.startActivity(
                Intent(
                    context,
                    WorkersActivity::class.java
                )
            )
            MenuObjects.CorporateTax -> context.startActivity(
                Intent(
                    context,
                    CorporateTaxActivity::class.java
                )
            )
            MenuObjects.SalaryTax -> context.startActivity(
                Intent(context, SalaryTaxActivity::class.java)
            )

            MenuObjects.Managers -> context.startActivity(Intent(context, UsersActivity::class.java))
            MenuObjects.Transfer -> context.startActivity(
                Intent(context, IDTransferActivity::class.java)
            )

            // AddTransfer and AddWriteOff open a document screen directly with "position" set to
            // "new". Transfer and WriteOff open the list screens and pass no extras.
            MenuObjects.AddTransfer -> context.startActivity(
                Intent(context, IDTransferDocActivity::class.java)
                    .putExtra("position", "new")
            )

            MenuObjects.WriteOff -> context.startActivity(
                Intent(context, IDWriteOffActivity::class.java)
            )
            MenuObjects.AddWriteOff -> context.startActivity(
                Intent(
                    context,
                    IDWriteOffDocumentActivity::class.java
                ).putExtra("position", "new")
            )

            MenuObjects.Production -> context.startActivity(
                Intent(context, PDActivity::class.java)
            )

            MenuObjects.PrimaryData -> context.startActivity(
                Intent(context, PrimaryDataActivity::class.java)
            )

            else -> {}
        }
    }

    /**
     * Builds the menu for one user type. Only utype is read here, and it is compared only with 7.
     * The result is a new list that callers may change freely; it never alters the enum.
     */
    fun getList(utype: Int, production: Boolean, bank: Boolean, workers: Boolean): ArrayList<MenuObjects> {
        // Copying values() into a fresh ArrayList keeps declaration order and lets entries be
        // removed without touching the enum's own array. Each entry appears once, so every remove
        // call below drops at most one element.
        val objects: ArrayList<MenuObjects> = ArrayList<MenuObjects>(
            MenuObjects.values().toMutableList()
        )
        // utype 7 loses 15 of the 30 entries, among them the income summary, ManagerSales, the
        // bank, division and taxes reports, most staff and company directories, transfers and
        // PrimaryData, and keeps MySales. Example: with utype 7 the list holds 15 entries,
        // starting with Sales, Costs, Buy, Sale and Stock.
        if (utype == 7) {
            objects.remove(MenuObjects.Success)
            objects.remove(MenuObjects.ManagerSales)
            objects.remove(MenuObjects.BankReport)
            objects.remove(MenuObjects.DivisionReport)
            objects.remove(MenuObjects.TaxesReport)
            objects.remove(MenuObjects.Divisions)
            objects.remove(MenuObjects.BankAccounts)
            objects.remove(MenuObjects.Workers)
            objects.remove(MenuObjects.Positions)
            objects.remove(MenuObjects.CorporateTax)
            objects.remove(MenuObjects.SalaryTax)
            objects.remove(MenuObjects.Managers)
            objects.remove(MenuObjects.Transfer)
            objects.remove(MenuObjects.AddTransfer)

            objects.remove(MenuObjects.PrimaryData)
        } else {
            // Every other utype sees all entries except MySales, which gives 29 entries, so
            // ManagerSales is its only sales-report entry.
            objects.remove(MenuObjects.MySales)
        }
        return objects
    }
}
