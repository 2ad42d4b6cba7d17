// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here. A metric the stand-in client can aggregate.
package androidx.health.connect.client.aggregate

class AggregateMetric<out T : Any> internal constructor(
    internal val dataTypeName: String,
    internal val aggregationType: String,
    internal val aggregationField: String?
)
