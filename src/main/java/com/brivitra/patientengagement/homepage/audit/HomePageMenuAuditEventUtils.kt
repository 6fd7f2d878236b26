/*
 * Collects home page menu audit events in one shared list and sends them to the server in batches.
 * logEvent stamps each event with the current patient index and passes it to the synchronized
 * logAndSubmitEvents, which adds it to the list. The whole list is sent once it holds ten events,
 * when the new event is terminating, or when flushMenuAuditLogs forces a send of a non-empty list.
 * Events are recorded only if the application component API is available and the home overlay
 * access check returns ACCESS_ALLOWED.
 */
package com.brivitra.patientengagement.homepage.audit

import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.ComponentAccessResult
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI
import com.brivitra.patientengagement.core.session.IPEPatientIndex

object HomePageMenuAuditEventUtils
{
    private const val sMaxAuditEventBatchSize: Int = 10
    private const val sDeviceSource: String = "MyChart Android"

    private val _auditedEvents: ArrayList<HomePageMenuAuditEvent>

    init
    {
        _auditedEvents = ArrayList()
    }

    //region Private Members
    @Synchronized
    private fun logAndSubmitEvents(
            event: HomePageMenuAuditEvent?,
            force: Boolean)
    {
        // This returns before the event is added, so events that arrive while access is denied are
        // dropped, not queued.
        if (!shouldAuditHomePageMenuEvents())
        {
            return
        }

        val applicationAPI =
            ComponentAPIProvider.getInstance().getComponentAPI<IApplicationComponentAPI>(
                ComponentAPIKey.Application,
                IApplicationComponentAPI::class.java
            )
                ?: return

        // The list is shared by all callers; the Synchronized lock keeps the add, the send and the
        // clear from interleaving.
        val events = _auditedEvents
        if (event != null)
        {
            events.add(event)
        }

        // Example: nine buffered events plus a tenth trigger a send; a MENU_SELECTED event
        // triggers one even as the first event; a forced flush of an empty list does nothing.
        if (events.size >= sMaxAuditEventBatchSize ||
            (event != null && event.isTerminatingAction()) ||
            (force && events.size > 0))
        {
            // Without a patient context the batch is still cleared, so those events are never
            // sent.
            if (applicationAPI.patientContext != null)
            {
                // Log final results to server
                GeneratedHomePageMenuAuditWebServiceAPI.getApi().auditMenuActions(applicationAPI.userContext, sDeviceSource, events.toTypedArray()).run()
            }
            events.clear()
        }
    }

    private fun shouldAuditHomePageMenuEvents(): Boolean
    {
        val homePageComponentAPI = ComponentAPIProvider.getInstance().getComponentAPI<IHomePageComponentAPI>(ComponentAPIKey.HomePage, IHomePageComponentAPI::class.java) ?: return false

        val applicationComponentAPI = ComponentAPIProvider.getInstance().getComponentAPI<IApplicationComponentAPI>(ComponentAPIKey.Application, IApplicationComponentAPI::class.java) ?: return false

        return homePageComponentAPI.checkHomeOverlayAccess(applicationComponentAPI.userContext) == ComponentAccessResult.ACCESS_ALLOWED
    }
    //endregion

    //region Public Members
    fun logEvent(event: HomePageMenuAuditEvent)
    {
        val application = ComponentAPIProvider.getInstance().getComponentAPI<IApplicationComponentAPI>(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
        // Without the application component API the event is discarded before it reaches the
        // buffer.
        if (application == null)
        {
            return
        }

        // add patient index
        val patient = application.patientContext?.patient

        // A missing patient context, or a patient that is not an IPEPatientIndex, gives index 0.
        event._patientIndex = if (patient is IPEPatientIndex) patient.patientIndex else 0

        logAndSubmitEvents(event, false)
    }

    fun flushMenuAuditLogs()
    {
        // A null event with force set only submits what is already buffered.
        logAndSubmitEvents(null, true)
    }
    //endregion
}
