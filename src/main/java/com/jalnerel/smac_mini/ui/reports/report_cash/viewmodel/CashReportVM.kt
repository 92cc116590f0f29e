package com.jalnerel.smac_mini.ui.reports.report_cash.viewmodel

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.context.reports.ReportCash
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

/**
 * Вьюмодель для отчета Касса
 */
class CashReportVM(activity: AppCompatActivity, var reportModelChangeListener: OnReportModelChangeListener) : BaseVM(activity),
    ActivityVMInterface, ReportVMInterface {

    lateinit var report: ReportCash
    lateinit var cashList: List<CashRegister>

    /**
     * Order matters: setDefault writes into report, which createReport must assign first.
     */
    init {
        createReport()
        setDefault()
    }

    /**
     * Возвращаем адаптер на к/с
     * @return ArrayAdapter<CashRegister>
     */
    val cashRegisterAdapter: ArrayAdapter<CashRegister> get() {
        val helper = DBHelper(activity)
        val db = helper.db
        // This list is reloaded on every call, and setCashRegister indexes into it, so positions
        // must come from the adapter built here.
        cashList = CashRegister.toList(db, report.sk_company)
        helper.close()
        return ArrayAdapter(activity, R.layout.dropdown_madb_stock_document_item, cashList)
    }

    /**
     * Устанавливает выбранную к/с
     * @param position Int
     * @return Boolean
     */
    fun setCashRegister(position: Int): Boolean {
        // An out-of-range position, or a call made before cashRegisterAdapter has filled
        // cashList, returns false and keeps the previous register.
        report.cash = try { cashList[position] } catch (e: Exception) { return false }
        return true
    }

    /**
     * Возвращает выбранную к/с
     * @return CashRegister
     */
    val cashRegister: CashRegister get() {
        return report.cash
    }

    /**
     * Задает значения по умолчанию
     */
    private fun setDefault() {
        val helper = DBHelper(activity)
        // With no registers or a database error, an empty CashRegister is used, so report.cash is
        // always set.
        report.cash  = try {
            val db = helper.db
            CashRegister.toList(db, report.sk_company)[0] } catch (e: Exception) {
            CashRegister() }
        helper.close()
        // Default period: dateStart is now moved back one month, and dateEnd is the current
        // moment.
        val date_start = MyDateTime(Date())
        date_start.addMonth(-1)
        report.dateStart = date_start
        report.dateEnd = MyDateTime(Date())
    }

    /**
     * Дата начала
     */
    var dateStart: MyDateTime
        get() = report.dateStart
        set(date) { report.dateStart = date }

    /**
     * Дата конца
     */
    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(date) { report.dateEnd = date }

    /**
     * Готовим стартовые данные
     */
    override fun onCreate() {
        val helper = DBHelper(activity)
        val db = helper.db
        // если пустой перечень касс, загружаем
        if (CashRegister.toList(db, (activity.application as CustomApplication).company.sk_id).isEmpty()) {
            object : AsyncInterface {
                override suspend fun onBackgroundContext(): ContextResult {
                    return Sync.syncDivisions(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                }

                override fun onSuccess(context: AppCompatActivity) {
                    // On the sync path the helper is closed in the callbacks, because the sync
                    // still uses its database.
                    helper.close()
                    loadReport()
                }

                override fun onError(context: AppCompatActivity, result: ContextResult) {
                    helper.close()
                    Toast.makeText(activity, result.toString(), Toast.LENGTH_LONG).show()
                }

            }.executeContext(activity)
        } else {
            helper.close()
        }
    }

    /**
     * При каждом старте экрана загружаем данные в модель
     */
    override fun onStart() {
        // Pushes the current report even before any load, so the view gets the defaults first.
        reportModelChangeListener.refreshView(report)
    }

    /**
     * При каждом возобновлении экрана загружаем данные в модель
     */
    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    /**
     * Создаем отчет
     */
    override fun createReport() {
        report = ReportCash((activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
    }

    /**
     * Сформировали отчет, отдаем его на загрузку
     */
    override fun loadReport() {
        if (!validationSucceed()) return
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // The helper is opened and closed within the background call, so each load uses
                // its own helper.
                val helper = DBHelper(activity)
                val result = report.load(helper.db)
                helper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                reportModelChangeListener.refreshView(report)
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

        }.executeContext(activity)
    }

    /**
     * Проверяем данные на дату начала и дату конца
     * @return Boolean
     */
    private fun validationSucceed(): Boolean {
        // When dateBigger reports the start as past the end, the load is skipped and a message is
        // shown.
        if (report.dateStart.dateBigger(report.dateEnd)) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.date_start_bigger), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onBackPressed() {

    }
}
