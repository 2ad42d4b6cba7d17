// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here. Only the type is named (for its read permission); none is held.
package androidx.health.connect.client.records

/**
 * The library's class has a public constructor taking times and energy; none can be built here.
 */
class ActiveCaloriesBurnedRecord private constructor() : Record
