package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.User
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

//**********************************************************************************************************************************************************************
//Call report
//json=
// {"action":"report_sales_summary",
//  "companyId":1,
//  "userId":535,
//  "startDate":"20240101000000",
//  "endDate":"20240331000000"
// }
//Ответ:
//json=
// {"rows":
//  [
//    {"managerId":535,"summ":720.0}
//  ],
//  "status":200,
//  "message":null
// }
// Описание:
//   rows-массив записей, сгруппированнных по managerId и просуммированных по полю summ,dateStart=20240101000000, dateEnd=20240331000000, за диапазон дат
//**********************************************************************************************************************************************************************
class ReportTotalSalesByManager(
    sk_company: Int,
    sk_user: Int
) : Report(
    sk_company = sk_company,
    sk_user = sk_user
    )
{


    data class ManagersResult(
        val id: Int,
        val name: String,
        val sum: Float
    )

    // Структура для хранения результатов отчета
    var list: ArrayList<ManagersResult> = arrayListOf()

    var sum: Float = 0f


    // Локальная структура для хранения данных с сервера
    @Serializable
    data class ReportData(val managerId: Int, val summ: Float)

    /**
     * message is nullable because the server sends null on success.
     */
    @Serializable
    data class ReportAnswer(val rows: List<ReportData>, val status: Int, val message: String?)

    /**
     * Property names are the JSON keys the server reads, so they must not be renamed.
     */
    @Serializable
    data class ReportSend(val action: String, val companyId: Int, val userId: Int, val startDate: String, val endDate: String)


    // Сброс параметров
    override fun reset()
    {
        list.clear()
        sum = 0f
    }

    // Загрузка данных
    override fun load(db:SQLiteDatabase): ContextResult
    {
        // Init
        var result: ContextResult
        // Clearing first keeps repeated loads from piling rows onto the previous list and total.
        // On any early return, the report is left empty and the total zero.
        reset()

        // Собираем запрос к серверу отчетов
        val send = ReportSend(
            action = "report_sales_summary",
            companyId = sk_company,
            userId = sk_user,
            startDate = dateStart.toString(),
            endDate = dateEnd.toString()
        )

        // Запрос к серверу
        val connection = TLSConnection()
        var answer: ReportAnswer
        // No request is sent if the connection could not be set up.
        if (!connection.result)
            return ContextResult.ERROR_SYNC

        try {
            // Отправка и получение ответа
            val data = connection.sendData(Json.encodeToString(send), send.action)
            // The default Json config rejects unknown keys and missing fields, so any change in
            // the server reply's shape ends up as ERROR_READ_DATA.
            answer = Json.decodeFromString(data)
        }
        catch (e: Exception)
        {
            connection.close()
            return ContextResult.ERROR_READ_DATA
        }
        connection.close()

        // Проверка статуса ответа
        if (answer.status == 200)
        {
            for (data in answer.rows)
            {
                // Загружаем пользователя
                val user:User = User()
                user.load(db,data.managerId)

                // Пропускаем некорректных пользователей
                if (!user.isValid()) continue

                // Добавляем в коллецию
                list.add(ManagersResult(id = user.sk_id, name = user.name, sum = data.summ))

                // Итоговая сумма
                sum = sum + data.summ
            }

            // Сортировка по имени
            list.sortBy { it.name }

            result = ContextResult.SUCCESS_REPORT_LOAD
        }
        else
        {
            // The list stays empty here, because reset already ran.
            result = ContextResult.ERROR_REPORT_LOAD
        }

        return result
    }

}
